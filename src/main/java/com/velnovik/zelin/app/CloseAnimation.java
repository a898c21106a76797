/*
 * Abstract base whose closeMenuAnimation hook does nothing unless overridden.
 */
package com.velnovik.zelin.app;

abstract class CloseAnimation {

  public void closeMenuAnimation() {
  }
}
