/*
 * Carries an error code, a sub-code and an optional message that can be replaced after creation.
 * The two-argument constructor leaves the message null.
 */
package com.bykv.vk.openvk.model;

public class ErrorInfo {
  private int subCode;
  private int code;
  private String message;

  public ErrorInfo(int code, int subCode) {
    this.code = code;
    this.subCode = subCode;
  }

  public ErrorInfo(int code, int subCode, String message) {
    this.code = code;
    this.subCode = subCode;
    this.message = message;
  }

  public int getCode() {
    return this.code;
  }

  public int getSubCode() {
    return this.subCode;
  }

  public String getMessage() {
    return this.message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
