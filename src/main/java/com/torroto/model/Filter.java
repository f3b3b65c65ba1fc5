/*
 * Marker interface with no methods; implementing it only makes a type Serializable.
 */
package com.torroto.model;

import java.io.Serializable;

public interface Filter extends Serializable
{
}
