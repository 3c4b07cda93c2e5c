package com.telrerel.interfaces;

import com.telrerel.utils.Constants;

/**
 * This interface class is used to get result from api.
 */
public interface WebApiResult {
    /**
     * This receives the raw response body; service tells which request produced it.
     */
    void getWebResult(Constants.SERVICE_TYPE service, String responseFromService);
}
