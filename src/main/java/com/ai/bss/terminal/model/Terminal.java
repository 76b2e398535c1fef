/*
 * Maps a row of table terminal to a terminal's id, name, spec id and serial number.
 */
package com.ai.bss.terminal.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "terminal")
public class Terminal {
    @Id
    private Long resourceId;
    private String resourceName;
    private Long specId;
    private String terminalSN;
}
