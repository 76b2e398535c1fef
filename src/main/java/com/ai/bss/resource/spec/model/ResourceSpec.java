/*
 * Maps a row of table resource_spec to its id and its name.
 */
package com.ai.bss.resource.spec.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "resource_spec")
public class ResourceSpec {
    @Id
    private Long specId;
    private String specName;
}
