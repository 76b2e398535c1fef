/*
 * Declares the lookup of one resource spec by its id.
 */
package com.ai.bss.resource.spec.service;

import com.ai.bss.resource.spec.model.ResourceSpec;

public interface ResourceSpecService {

    public ResourceSpec findResourceSpec(Long specId);
}
