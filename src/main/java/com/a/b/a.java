package com.a.b;

/**
 * Type of AbstractViewQuery's loader field, which is only ever cleared.
 */
public class a {
}
