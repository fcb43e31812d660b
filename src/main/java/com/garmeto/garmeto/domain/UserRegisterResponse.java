/*
 * Adds no fields to BaseResponse, so only BaseResponse's fields are read.
 */
package com.garmeto.garmeto.domain;

public class UserRegisterResponse extends BaseResponse {
}
