package com.torroto.model;

import java.io.Serializable;

public class ProductFamilyMemberModel implements Serializable
{
}
