package com.example.gachalimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GachaDailyLimitTest {
    @TempDir
    Path run;

    private String server(String... lines) throws Exception {
        String classPath = Path.of("target/classes").toAbsolutePath() + ":" + Files.readString(Path.of("target/classpath.txt")).trim();
        Process server = new ProcessBuilder("java", "-cp", classPath, "net.fabricmc.loader.impl.launch.Main")
            .directory(run.toFile()).redirectErrorStream(true).start();
        try (var console = server.getOutputStream()) {
            console.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, server.waitFor(), out);
        return out;
    }

    private Path file(String name) {
        return run.resolve("config/gachadailylimit/" + name);
    }

    @Test
    void startCreatesTheConfigAndLogsTheLimit() throws Exception {
        assertTrue(server().contains("Gacha Daily Limit inicializado. Límite diario: 5 tiradas por jugador."));
        assertTrue(Files.readString(file("config.json")).contains("\"maxDailyRolls\": 5"));
    }

    @Test
    void theMachineRefusesAPlayerWithNoRollsLeft() throws Exception {
        String out = server("gachalimit setmax 1", "Alex use 2", "Alex use 2", "Alex use 2");
        assertTrue(out.endsWith("[Alex, action bar] (red) Has alcanzado el límite diario de tiradas (1/1)."
            + " Podrás volver a tirar después de las 00:00.\nThe machine took 0 item(s), gacha level 0\nStopped\n"), out);
    }

    @Test
    void aRollIsCountedAndSaved() throws Exception {
        String out = server("Alex use 2", "Alex use 2");
        assertTrue(out.contains("[Alex, action bar] (gold) Tiradas restantes hoy: 4/5\n"), out);
        assertTrue(Files.readString(file("data.json")).contains("\": 1"));
    }

    @Test
    void checkShowsTheRollsLeftOfAnOnlinePlayer() throws Exception {
        String out = server("Alex use 0", "gachalimit check Alex", "gachalimit check Nobody");
        assertTrue(out.contains("Alex tiene 5/5 tiradas restantes hoy.\nNo player was found\n"), out);
    }

    @Test
    void resetClearsOnePlayerOrEveryone() throws Exception {
        String out = server("Alex use 2", "Alex use 2", "Bob use 2", "Bob use 2", "gachalimit reset Alex",
            "gachalimit check Alex", "gachalimit check Bob", "gachalimit reset", "gachalimit check Bob");
        assertTrue(out.contains("Tiradas diarias de Alex reiniciadas.\nAlex tiene 5/5 tiradas restantes hoy.\n"
            + "Bob tiene 4/5 tiradas restantes hoy.\nTodas las tiradas diarias han sido reiniciadas.\n"
            + "Bob tiene 5/5 tiradas restantes hoy.\n"), out);
    }

    @Test
    void setmaxAppliesAtOnceIsSavedAndRefusesANegativeAmount() throws Exception {
        String out = server("Alex use 2", "Alex use 2", "gachalimit setmax 0", "gachalimit check Alex", "gachalimit setmax -1");
        assertTrue(out.contains("establecido a 0.\nAlex tiene 0/0 tiradas restantes hoy.\n"
            + "Integer must not be less than 0, found -1\n"), out);
        assertTrue(Files.readString(file("config.json")).contains("\"maxDailyRolls\": 0"));
    }

    @Test
    void aPlainPlayerCannotRunTheCommand() throws Exception {
        assertTrue(server("Bob /gachalimit setmax 9").contains("Unknown or incorrect argument: gachalimit\n"));
    }

    @Test
    void countsSurviveARestartAnEditedConfigIsReadAndAnEarlierDateIsCleared() throws Exception {
        server("Alex use 2", "Alex use 2", "stop");
        Files.writeString(file("config.json"), "{\"maxDailyRolls\": 7}");
        assertTrue(server("Alex use 0", "gachalimit check Alex").contains("Alex tiene 6/7 tiradas restantes hoy."));
        Files.writeString(file("data.json"), Files.readString(file("data.json")).replace(LocalDate.now().toString(), "2000-01-01"));
        assertTrue(server("Alex use 0", "gachalimit check Alex").contains("Alex tiene 7/7 tiradas restantes hoy."));
        Files.writeString(file("data.json"), "{");
        server();
    }
}
