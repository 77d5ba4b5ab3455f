/*
 * Empty holder class with no fields or methods.
 */
package com.pritemex.valentinedaylib;

public final class Constants {
}
