/*
 * Declares an empty utility class with no fields or methods.
 */
package com.quavoria.main;

public class DownloadImageUtil {

}
