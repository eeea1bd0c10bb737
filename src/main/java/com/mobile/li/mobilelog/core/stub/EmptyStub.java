package com.mobile.li.mobilelog.core.stub;

/**
 * Placeholder class without members.
 */
public class EmptyStub {
}
