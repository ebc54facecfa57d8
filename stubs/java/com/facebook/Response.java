// Stand-in for the Facebook SDK 3 Graph Response (Facebook sign-in can't be had here).
package com.facebook;

public class Response {
}
