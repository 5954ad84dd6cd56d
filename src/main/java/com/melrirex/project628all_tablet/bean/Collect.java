package com.melrirex.project628all_tablet.bean;

import java.util.List;

/**
 * One page of the user's collected programs.
 */
public class Collect {

    private List<CollectProgram> list;

    public List<CollectProgram> getList() {
        return list;
    }
}
