/*
 * Holds the outcome of a token request: a code, a message, a request id, a numeric request code,
 * the token, a vendor name and a carrierFailedResultData string. It converts to and from JSON
 * text. fromJson builds an instance from a string and toJsonString turns one back into text, both
 * by calling JSONUtils. Most setters return this so calls can be chained. Every method catches
 * Throwable, hands it to ExceptionProcessor.processException, and then returns null, -1 from
 * getRequestCode, or nothing from a void setter.
 */
package com.mobile.auth.gatewayauth.model;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.nirvana.tools.jsoner.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;

    private String msg;

    private String requestId;

    /**
     * A primitive int, so an unset value reads as 0; getRequestCode gives -1 only on its catch
     * path.
     */
    private int requestCode;
    /**
     * Starts as an empty string rather than null, and setCarrierFailedResultData never writes null
     * or empty text into it.
     */
    private String carrierFailedResultData = "";

    private String token;
    private String vendorName;

    /**
     * Returns one of three results. Null or empty text gives a fresh instance with every field at
     * its default. Text that JSONObject cannot parse gives that same unfilled instance after
     * printing the stack trace. Any other Throwable gives null, so callers must handle both null
     * and an instance whose code is null.
     */
    public static TokenRet fromJson(String json) {
        try {
            TokenRet tokenRet = new TokenRet();
            try {
                // TextUtils.isEmpty treats null and "" alike, so neither reaches the JSONObject
                // constructor.
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    // Passes the parsed object and the new instance to JSONUtils.fromJson with a
                    // null third argument; this is the only step that takes values from the text.
                    JSONUtils.fromJson(jsonObject, tokenRet, null);
                }
                return tokenRet;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return tokenRet;
            }
        } catch (Throwable throwable) {
            // If processException itself throws, the inner catch forwards the second error and
            // control falls through to the final return null.
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    /**
     * Like every getter here, returns the field directly; the catch branches only supply null
     * after reporting the Throwable.
     */
    public String getCarrierFailedResultData() {
        try {
            return this.carrierFailedResultData;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public String getCode() {
        try {
            return this.code;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public String getMsg() {
        try {
            return this.msg;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public int getRequestCode() {
        try {
            return this.requestCode;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return -1;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return -1;
    }

    public String getRequestId() {
        try {
            return this.requestId;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public String getToken() {
        try {
            return this.token;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public String getVendorName() {
        try {
            return this.vendorName;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    /**
     * Ignores null and empty input, so a later empty value cannot clear earlier data: after
     * setCarrierFailedResultData("x") and then setCarrierFailedResultData(""), the field still
     * holds "x". It returns void, so it cannot sit in a setter chain.
     */
    public void setCarrierFailedResultData(String carrierFailedResultData) {
        try {
            if (!TextUtils.isEmpty(carrierFailedResultData)) {
                this.carrierFailedResultData = carrierFailedResultData;
            }
            return;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
    }

    /**
     * Returns this so calls such as new TokenRet().setCode(c).setMsg(m) can be chained; the catch
     * path returns null instead.
     */
    public TokenRet setCode(String code) {
        try {
            this.code = code;
            return this;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public TokenRet setMsg(String msg) {
        try {
            this.msg = msg;
            return this;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public TokenRet setRequestCode(int requestCode) {
        try {
            this.requestCode = requestCode;
            return this;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    /**
     * Returns void like setCarrierFailedResultData, so it cannot be chained, unlike the other
     * setters.
     */
    public void setRequestId(String requestId) {
        try {
            this.requestId = requestId;
            return;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
    }

    public TokenRet setToken(String token) {
        try {
            this.token = token;
            return this;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    public TokenRet setVendorName(String vendorName) {
        try {
            this.vendorName = vendorName;
            return this;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    /**
     * Serializes through JSONUtils.toJson with a null second argument and then calls toString on
     * the JSONObject; the result is null if either step throws.
     */
    public String toJsonString() {
        try {
            String json = JSONUtils.toJson(this, null).toString();
            return json;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

    /**
     * Lists the fields in the order vendorName, code, msg, carrierFailedResultData, requestId,
     * requestCode, token; StringBuilder.append writes an unset String field as the text null.
     */
    public String toString() {
        try {
            StringBuilder builder = new StringBuilder()
                    .append("TokenRet{vendorName='")
                    .append(this.vendorName)
                    .append('\'')
                    .append(", code='")
                    .append(this.code)
                    .append('\'')
                    .append(", msg='")
                    .append(this.msg)
                    .append('\'')
                    .append(", carrierFailedResultData=");
            // With vendorName v, code c, msg m, carrierFailedResultData d, requestId r,
            // requestCode 0 and token t, the result is TokenRet{vendorName='v', code='c', msg='m',
            // carrierFailedResultData=d', requestId=r', requestCode=0, token='t'}.
            String carrierData = this.carrierFailedResultData;
            char quote = '\'';
            String result = builder
                    .append(carrierData)
                    .append(quote).append(", requestId=")
                    .append(this.requestId)
                    .append(quote)
                    .append(", requestCode=")
                    .append(this.requestCode)
                    .append(", token='")
                    .append(this.token)
                    .append(quote)
                    .append('}').toString();
            return result;
        } catch (Throwable throwable) {
            try {
                ExceptionProcessor.processException(throwable);
                return null;
            } catch (Throwable innerThrowable) {
                ExceptionProcessor.processException(innerThrowable);
            }
        }
        return null;
    }

}
