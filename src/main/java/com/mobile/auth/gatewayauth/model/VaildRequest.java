/*
 * Carries the fields of a request as plain Strings, each with a getter and a setter: access code,
 * csrf, device type, location, mobile, OS type and vendor key. Only osType starts with a value;
 * the rest are null until set. setCsrf returns this for chaining, while every other setter returns
 * void. Each accessor forwards any Throwable to ExceptionProcessor.processException and then
 * returns null, or simply returns in the void setters.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

public class VaildRequest
{

	private String accessCode;


	private String csrf;


	private String deviceType;


	private String location;


	private String mobile;


	/**
	 * The one field with a starting value, so getOsType on a new instance returns "android"
	 * without any setter call.
	 */
	private String osType = "android";


	private String vendorKey;

	/**
	 * Every getter in this class returns its field as is; the catch branches give null, which
	 * matches an unset field, so a null result does not tell the two cases apart.
	 */
	public String getAccessCode()
	{
		try
		{
			return this.accessCode;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getCsrf()
	{
		try
		{
			return this.csrf;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getDeviceType()
	{
		try
		{
			return this.deviceType;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getLocation()
	{
		try
		{
			return this.location;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getMobile()
	{
		try
		{
			return this.mobile;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getOsType()
	{
		try
		{
			return this.osType;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public String getVendorKey()
	{
		try
		{
			return this.vendorKey;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	/**
	 * Stores the value unchecked, including null and empty strings, unlike the empty-string guard
	 * in TokenRet.setCarrierFailedResultData.
	 */
	public void setAccessCode(String accessCode)
	{
		try
		{
			this.accessCode = accessCode;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}

	/**
	 * The only setter here that returns this, so new VaildRequest().setCsrf(c) can be used inside
	 * an expression; its catch path returns null instead.
	 */
	public VaildRequest setCsrf(String csrf)
	{
		try
		{
			this.csrf = csrf;
			return this;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return null; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
		return null;
	}

	public void setDeviceType(String deviceType)
	{
		try
		{
			this.deviceType = deviceType;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}

	public void setLocation(String location)
	{
		try
		{
			this.location = location;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}

	public void setMobile(String mobile)
	{
		try
		{
			this.mobile = mobile;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}

	/**
	 * Assigns without checking, so setOsType(null) replaces the "android" default and getOsType
	 * then returns null.
	 */
	public void setOsType(String osType)
	{
		try
		{
			this.osType = osType;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}

	/**
	 * Stored as given; like every setter apart from setCsrf, it returns void.
	 */
	public void setVendorKey(String vendorKey)
	{
		try
		{
			this.vendorKey = vendorKey;
			return;
		} catch (Throwable throwable) {
			try {
				ExceptionProcessor.processException(throwable);
				return; } catch (Throwable innerThrowable) { 
					ExceptionProcessor.processException(innerThrowable);
				}
		}
	}
}
