/*
 * Models a three-level nested reply. The outer class holds one nested response object, which holds
 * a request id and a Result. That Result holds a String code, a String message and a boolean named
 * module. The classes contain only getters and setters, and nothing in this file parses or writes
 * JSON. Each accessor reports any Throwable to ExceptionProcessor.processException and then
 * returns null, false from isModule, or nothing from a setter.
 */
package com.mobile.auth.gatewayauth.model;

import com.mobile.auth.gatewayauth.ExceptionProcessor;

public class URBInfo
{
	/**
	 * Keeps its underscore-separated name, matched by its getter and setter; unset, the getter
	 * returns null, so readers must check each level before going down to the Result.
	 */
	private AlibabaAliqinPnsInfoUploadResponse alibaba_aliqin_pns_info_upload_response;

	public AlibabaAliqinPnsInfoUploadResponse getAlibaba_aliqin_pns_info_upload_response()
	{
		try
		{
			return this.alibaba_aliqin_pns_info_upload_response;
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

	public void setAlibaba_aliqin_pns_info_upload_response(AlibabaAliqinPnsInfoUploadResponse alibaba_aliqin_pns_info_upload_response)
	{
		try
		{
			this.alibaba_aliqin_pns_info_upload_response = alibaba_aliqin_pns_info_upload_response;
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
	 * Declared static, so it can be created without an outer URBInfo instance and attached later
	 * through the outer setter.
	 */
	public static class AlibabaAliqinPnsInfoUploadResponse
	{
		/**
		 * Null until setRequest_id is called; like every field here it has no default value.
		 */
		private String request_id;
		/**
		 * Null until setResult is called; getResult passes that null straight to the caller.
		 */
		private Result result;

		public String getRequest_id()
		{
			try
			{
				return this.request_id;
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

		public Result getResult()
		{
			try
			{
				return this.result;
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

		public void setRequest_id(String request_id)
		{
			try
			{
				this.request_id = request_id;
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

		public void setResult(Result result)
		{
			try
			{
				this.result = result;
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
		 * Also static, so a Result can be built on its own and handed to setResult.
		 */
		public static class Result
		{
			private String code;
			private String message;
			/**
			 * A primitive boolean, so an unset value reads as false, the same value isModule
			 * returns on its catch path; a caller cannot tell the two apart.
			 */
			private boolean module;

			public String getCode()
			{
				try
				{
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

			public String getMessage()
			{
				try
				{
					return this.message;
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
			 * Follows the boolean is-prefix rather than get, so code that looks up a getModule
			 * method will not find one.
			 */
			public boolean isModule()
			{
				try
				{
					return this.module;
				} catch (Throwable throwable) {
					try {
						ExceptionProcessor.processException(throwable);
						return false;
					} catch (Throwable innerThrowable) {
						ExceptionProcessor.processException(innerThrowable);
					}
				}
				return false;
			}

			public void setCode(String code)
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

			public void setMessage(String message)
			{
				try
				{
					this.message = message;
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

			public void setModule(boolean module)
			{
				try
				{
					this.module = module;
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

		}

	}

}
