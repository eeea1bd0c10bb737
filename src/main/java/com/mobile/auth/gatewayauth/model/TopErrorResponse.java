/*
 * Holds an error reply made of an int code, a message, a request id and a sub-message, and
 * implements Jsoner so it can be read from and written to a JSONObject through JSONUtils. fromJson
 * changes this instance in place rather than building a new one. toJson returns what
 * JSONUtils.toJson produces, or null if that throws. Every method reports any Throwable to
 * ExceptionProcessor.processException and then returns -1 from getCode, null from the other
 * getters and toJson, or nothing.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.nirvana.tools.jsoner.JSONUtils;
import com.nirvana.tools.jsoner.Jsoner;
import com.nirvana.tools.jsoner.JsonerTag;

import org.json.JSONObject;

public class TopErrorResponse
		implements Jsoner
{

	/**
	 * An int defaulting to 0, unlike the String code in TokenRet; getCode's -1 appears only on the
	 * catch path.
	 */
	private int code;

	private String msg;

	/**
	 * The JsonerTag key name request_id differs from the field name, so renaming the field leaves
	 * the key in the tag unchanged.
	 */
	@JsonerTag(keyName = "request_id")
	private String requestId;

	/**
	 * Tagged with sub_msg the same way; code and msg carry no tag and use their field names.
	 */
	@JsonerTag(keyName = "sub_msg")
	private String subMsg;

	/**
	 * Passes this as the target, so calling it on a reused instance overwrites its fields in
	 * place; on a Throwable the method reports it and returns with whatever state was reached.
	 */
	public void fromJson(JSONObject jsonObject)
	{
		try
		{
			JSONUtils.fromJson(jsonObject, this, null);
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

	public int getCode()
	{
		try
		{
			return this.code;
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

	public String getMsg()
	{
		try
		{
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

	public String getRequestId()
	{
		try
		{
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

	public String getSubMsg()
	{
		try
		{
			return this.subMsg;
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

	public void setCode(int code)
	{
		try
		{
			this.code = code;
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

	public void setMsg(String msg)
	{
		try
		{
			this.msg = msg;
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

	public void setRequestId(String requestId)
	{
		try
		{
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

	public void setSubMsg(String subMsg)
	{
		try
		{
			this.subMsg = subMsg;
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

	public JSONObject toJson()
	{
		try
		{
			JSONObject jsonObject = JSONUtils.toJson(this, null);
			return jsonObject;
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
