package com.melrirex.project628all_tablet.bean;

/**
 * Reply to saving a DIY program; the app reads no field.
 */
public class ProgramDiyEditResponse {
}
