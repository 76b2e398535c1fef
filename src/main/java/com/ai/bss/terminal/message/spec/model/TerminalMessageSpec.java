/*
 * Maps a row of table terminal_message_spec to its spec id and spec name.
 */
package com.ai.bss.terminal.message.spec.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "terminal_message_spec")
public class TerminalMessageSpec {
    @Id
    private Long specId;
    private String specName;
}
