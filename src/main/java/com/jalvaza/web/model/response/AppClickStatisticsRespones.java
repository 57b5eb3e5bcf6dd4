/*
 * Adds no fields to DefaultModelResponse; it only gives this kind of answer its own type.
 */
package com.jalvaza.web.model.response;

public class AppClickStatisticsRespones extends DefaultModelResponse {
}
