/*
 * Holds the data field of an error response, which Gson parses into an untyped Object, and turns
 * it into a BaseModel when asked.
 */
package com.fenrotor.entities.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseErrorModel implements IStateModel {

    @SerializedName(DATA)
    private Object data;

    public BaseErrorModel() {

    }

    /**
     * Null data gives null. A list gives an empty message. A map, which Gson reads as a
     * LinkedTreeMap, gives its message value: for example, {"message":"expired"} gives expired. A
     * BaseModel is returned as is, and any other type gets a fresh BaseModel.
     */
    public BaseModel getData() {

        BaseModel tObject = new BaseModel();

        if (data != null) {

            if (data instanceof List) {
                tObject.setMessage("");
            } else if (data instanceof LinkedTreeMap) {

                try {

                    JSONObject jObj = new JSONObject((LinkedTreeMap) data);
                    Iterator<?> iter = jObj.keys();

                    while (iter.hasNext()) {

                        String key = (String) iter.next();
                        String value = jObj.getString(key);

                        if (key.equals(MESSAGE)) {
                            tObject.setMessage(value);
                            break;
                        }
                    }
                } catch (final Throwable ex) {
                    ex.printStackTrace();
                }
            } else if (data instanceof BaseModel) {
                tObject = (BaseModel) data;
            }

            return tObject;
        }

        return null;
    }

    public void setData(final Object data) {
        this.data = data;
    }
}
