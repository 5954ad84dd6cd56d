package com.melrirex.project628all_tablet.bean;

/**
 * The program the user runs most often.
 */
public class OftenProgramResponse {

    private ProgramListBean program;

    public ProgramListBean getProgram() {
        return program;
    }
}
