package com.zalnera.androidphone.finance.detail.model;

import java.io.Serializable;

/**
 * 详情页item基类
 */
public class BaseItem implements Serializable {

}
