/*
 * Starts the Spring Boot application, scanning beans and JPA entities under every com.ai package
 * so that services from other com.ai packages are wired in.
 */
package com.ai.bss.terminal.command;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

@SpringBootApplication(scanBasePackages = "com.ai")
@EntityScan("com.ai")
public class TerminalCommandApp {
    public static void main(String[] args) throws Exception {
        SpringApplication.run(TerminalCommandApp.class, args);
    }

}
