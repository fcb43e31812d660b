/*
 * Carries no data field of its own; only BaseResponse's fields are read.
 */
package com.garmeto.garmeto.domain;

public class RegisterResultResponse extends BaseResponse {
}
