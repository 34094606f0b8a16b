package com.garvetor.ULife.model;

/**
 * 认证信息
 */
public class AuthInfo {
}
