package com.a.a;

/**
 * Type of AbstractViewQuery's helper field, which is only ever cleared.
 */
public class a {
}
