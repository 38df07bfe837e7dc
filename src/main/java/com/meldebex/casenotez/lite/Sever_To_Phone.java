package com.meldebex.casenotez.lite;

/**
 * Declares no fields or methods.
 */
public class Sever_To_Phone {

}
