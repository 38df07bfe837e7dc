/*
 * Declares an empty class with no fields or methods.
 */
package com.meldebex.casenotez.lite;

public class Server_To_Phone {

}
