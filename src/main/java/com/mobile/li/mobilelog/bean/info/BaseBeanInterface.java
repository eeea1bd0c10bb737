/*
 * Contract for parts that convert to and from org.json objects. It extends Serializable, so
 * implementers are serializable too.
 */
package com.mobile.li.mobilelog.bean.info;

import java.io.Serializable;

import org.json.JSONObject;

public interface BaseBeanInterface extends Serializable {

    JSONObject toJson();

    void fromJson(JSONObject jsonObject);

}
