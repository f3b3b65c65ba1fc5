package com.torroto.model;

import java.io.Serializable;

public class PromotionModel implements Serializable
{
}
