package com.jalvaza.web.model.response;

import java.io.Serializable;

/**
 * Base of every parsed server answer; RemoteRM holds one per request.
 */
public class DefaultModelResponse implements Serializable {
}
