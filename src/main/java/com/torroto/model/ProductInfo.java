/*
 * Serializable class with no fields or methods.
 */
package com.torroto.model;

import java.io.Serializable;

public class ProductInfo implements Serializable
{
}
