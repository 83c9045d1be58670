package com.cyrabex.android.model.member;

import java.io.Serializable;

/**
 * ClientRecord的Marker接口
 */
public interface ClientRecord extends Serializable,Comparable<Object>{
}
