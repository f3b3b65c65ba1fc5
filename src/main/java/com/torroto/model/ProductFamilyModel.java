package com.torroto.model;

import java.io.Serializable;

public class ProductFamilyModel implements Serializable
{
}
