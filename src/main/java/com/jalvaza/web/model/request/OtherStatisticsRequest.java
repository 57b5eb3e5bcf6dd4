/*
 * Adds nothing to DefaultModelRequest; an instance carries only the inherited device fields.
 */
package com.jalvaza.web.model.request;

public class OtherStatisticsRequest extends DefaultModelRequest {
}
