/*
 * A checked exception that carries an integer code next to its message, returned by getCode.
 */
package com.renlalio.avorl;

public final class CodedException extends Exception {
  private final int code;

  public CodedException(int code, String message) {
    super(message);
    this.code = code;
  }

  public final int getCode() {
    return this.code;
  }
}
