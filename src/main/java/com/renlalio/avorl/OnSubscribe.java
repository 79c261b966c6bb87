/*
 * Single-method callback that receives an Emitter<T> through subscribe.
 */
package com.renlalio.avorl;

public interface OnSubscribe<T> {
  void subscribe(Emitter<T> emitter);
}
