package com.melrirex.project628all_tablet.bean;

/**
 * Face data the server holds for the signed-in user; the app passes it on and reads no field.
 */
public class GetFacesInfoResponse {
}
