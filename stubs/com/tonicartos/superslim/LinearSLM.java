/*
 * Only the id exists here; the class cannot be created or used to lay out a section.
 */
package com.tonicartos.superslim;

/**
 * Stand-in for SuperSLiM's LinearSLM (com.tonicartos:superslim, not served by the registry): only
 * the linear section manager id is used.
 */
public class LinearSLM {

    public static final int ID = LayoutManager.SECTION_MANAGER_LINEAR;

    private LinearSLM() {
    }
}
