/*
 * Result object passed to callbacks; its defaults describe a failure until parsing overwrites
 * them.
 */
package com.ralvidor.improve.api;

public class APIResponse {

    public String response;
    public String status = "F";
    public int id = 0;
    public String message = "Something went wrong.";

}
