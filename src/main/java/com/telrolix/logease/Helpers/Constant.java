/*
 * Shared web service endpoint and the status value meaning success.
 */
package com.telrolix.logease.Helpers;

public class Constant {
    public static String BaseUrl = "https://www.shipping-app.example/LogEase/webservice.php";

    public static String ResponsePositiveStatus = "SUCCESS";

}
