#!/usr/bin/env python3
"""Stand-in for the firm's sync server (PHP pages over MySQL), which can't be had here.

It serves the pages the app posts to, told apart by file name whatever the folder, on 127.0.0.1
over HTTPS (port 443 unless a second port is given); plain HTTP (port 80 unless one is given)
serves activation.php alone. Its certificate and key, sync_server.pem beside this file, are its
own, made for it alone; the tests' JVM trusts that certificate through truststore.p12 (password
changeit). The pages: getclient.php answers the lawyer's clients from clients.json beside this
file; insertuser.php and insertcnotezdetails.php store the cases and notes posted; getusers.php and
getusers1.php answer a lawyer's cases and notes, and getusers.php takes the syncsts
acknowledgement; activation.php stands in for a licence server and always refuses. Cases and notes
are kept while it runs. hosts beside this file maps the app's host names to 127.0.0.1.
Start: python3 stubs/sync_server.py [port [https_port]]
"""
import json
import os
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'clients.json')) as f:
    CLIENTS = json.load(f)['clients']
CASE_KEYS = ['case_id', 'lawyer_id', 'super_user', 'l_ref_no', 'p_ref_no', 'device_id', 'classification',
             'court', 'court_location', 'case_type', 'case_number', 'case_year', 'referred_by', 'petition',
             'petition_name', 'respondent', 'respondent_name', 'appearing', 'appearing_name', 'citation_for',
             'citation_against', 'created_date', 'last_modified_date']
NOTE_KEYS = ['case_id', 'device_id', 'status', 'next_Date', 'entered_by_lid', 'created_date',
             'last_modified_date', 'notez']
cases = {}  # case_id -> case
notes = {}  # (case_id, created_date) -> note


def row(item, keys):
    return {k: '' if item.get(k) is None else item[k] for k in keys}


def store(items):
    """Stores each case and note of composeJSONfromSQLite's array, replacing an earlier copy."""
    answer = []
    for item in items:
        if 'notez' in item:  # the phone sends a note's date as next_date
            item.setdefault('next_Date', item.get('next_date'))
            notes[(item['case_id'], item['created_date'])] = row(item, NOTE_KEYS)
        else:
            cases[item['case_id']] = row(item, CASE_KEYS)
        answer.append({'id': item['case_id'], 'status': 'yes'})
    return answer


def lawyer_cases(form):
    lawyer = json.loads(form['usersJSON'])[0]['getActCode']
    return [c for c in cases.values() if c['lawyer_id'] == lawyer]


class Pages(BaseHTTPRequestHandler):

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
        page = self.path.split('?')[0].rsplit('/', 1)[-1]
        status = 200
        try:
            if page != 'activation.php' and not isinstance(self.connection, ssl.SSLSocket):
                status, body = 403, {'error': 'the sync pages are served over https only'}
            elif page == 'getclient.php':
                body = {'clients': [c for c in CLIENTS if c['lawyer_id'] == form.get('lawyer_id')]}
            elif page in ('insertuser.php', 'insertcnotezdetails.php'):
                body = store(json.loads(form['usersJSON']))
            elif page == 'getusers.php' and 'syncsts' in form:
                body = {'acknowledged': len(json.loads(form['syncsts']))}
            elif page == 'getusers.php':
                body = lawyer_cases(form)
            elif page == 'getusers1.php':
                ids = {c['case_id'] for c in lawyer_cases(form)}
                body = [n for n in notes.values() if n['case_id'] in ids]
            elif page == 'activation.php':
                status, body = 403, {'error': 'activation code refused'}
            else:
                status, body = 404, {'error': 'not found'}
        except (KeyError, IndexError, TypeError, ValueError) as e:
            status, body = 500, {'error': repr(e)}
        self.answer(status, body)

    def do_GET(self):
        self.answer(404, {'error': 'not found'})

    def answer(self, status, body):
        data = json.dumps(body).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    https_port = int(sys.argv[2]) if len(sys.argv) > 2 else 443
    ThreadingHTTPServer.allow_reuse_address = True
    secure = ThreadingHTTPServer(('127.0.0.1', https_port), Pages)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(HERE, 'sync_server.pem'))
    secure.socket = tls.wrap_socket(secure.socket, server_side=True)
    plain = ThreadingHTTPServer(('127.0.0.1', port), Pages)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print('sync server stand-in on 127.0.0.1:%d and https on 127.0.0.1:%d' % (port, https_port), flush=True)
    plain.serve_forever()
