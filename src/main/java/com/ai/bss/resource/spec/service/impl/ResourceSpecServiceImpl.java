/*
 * Looks up a resource spec entity by primary key through the injected JPA entity manager.
 */
package com.ai.bss.resource.spec.service.impl;

import com.ai.bss.resource.spec.model.ResourceSpec;
import com.ai.bss.resource.spec.service.ResourceSpecService;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceSpecServiceImpl implements ResourceSpecService {
    @Autowired
    EntityManager entityManager;

    @Override
    public ResourceSpec findResourceSpec(Long specId) {
        // A missing row gives null; a null id makes find throw.
        return entityManager.find(ResourceSpec.class, specId);
    }
}
