package com.ai.bss.terminal.command;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.ai")
public class TerminalCommandApp {
    public static void main(String[] args) throws Exception {
        SpringApplication.run(TerminalCommandApp.class, args);
    }

}
