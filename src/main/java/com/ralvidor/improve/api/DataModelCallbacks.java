/*
 * Single-method listener through which DataModelAgent returns each request's result.
 */
package com.ralvidor.improve.api;

public interface DataModelCallbacks
{
    public void onAPIResponse(APIResponse resObj);
}
