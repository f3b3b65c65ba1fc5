package com.torroto.model;

import java.io.Serializable;

public class PricingAdjustmentModel implements Serializable
{
}
