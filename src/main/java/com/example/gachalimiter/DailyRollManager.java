package com.example.gachalimiter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Gestor central del límite diario de tiradas de gacha.
 * Persiste los datos en config/gachadailylimit/data.json.
 * El archivo de configuración config/gachadailylimit/config.json almacena el
 * máximo de tiradas diarias (por defecto 5).
 */
public class DailyRollManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_DIR = FabricLoader.getInstance()
        .getConfigDir()
        .resolve(GachaDailyLimit.MOD_ID);

    private static final Path DATA_FILE   = CONFIG_DIR.resolve("data.json");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("config.json");

    // ─── Modelos de datos ────────────────────────────────────────────────────

    private static class DataModel {
        /**
         * A freshly constructed model is stamped with today, so a missing or empty data file never
         * triggers a reset on the first check.
         */
        String date = LocalDate.now().toString();
        /**
         * Keyed by the UUID's string form so Gson writes it as a plain JSON object. A player with
         * no entry has used zero rolls today.
         */
        Map<String, Integer> rolls = new HashMap<>();
    }

    private static class ConfigModel {
        /**
         * Default limit; also written to config.json on first load when that file does not exist.
         */
        int maxDailyRolls = 5;
    }

    // ─── Estado interno ───────────────────────────────────────────────────────

    private DataModel data = new DataModel();
    private ConfigModel config = new ConfigModel();

    // ─── Carga / guardado ─────────────────────────────────────────────────────

    /** Carga configuración y datos desde disco (crea el archivo de configuración si no existe). */
    public synchronized void load() {
        // Any IO or parse failure is only logged, leaving whatever config and data were already
        // in memory in place.
        try {
            Files.createDirectories(CONFIG_DIR);

            // Configuración
            if (Files.exists(CONFIG_FILE)) {
                try (Reader r = Files.newBufferedReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
                    ConfigModel loaded = GSON.fromJson(r, ConfigModel.class);
                    // Gson returns null for an empty file; keeping the current config then avoids
                    // a null model.
                    if (loaded != null) config = loaded;
                } catch (JsonParseException e) {
                    GachaDailyLimit.LOGGER.error("No se pudo cargar la configuración de Gacha Daily Limit", e);
                }
            } else {
                // Writes the default limit so admins have a file to edit.
                saveConfig();
            }

            // Datos
            if (Files.exists(DATA_FILE)) {
                try (Reader r = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
                    DataModel loaded = GSON.fromJson(r, DataModel.class);
                    if (loaded != null) data = loaded;
                }
            }

            // Runs after loading so data stored on an earlier day is cleared and saved before any
            // query.
            checkDailyReset();
        } catch (IOException | JsonParseException e) {
            GachaDailyLimit.LOGGER.error("No se pudieron cargar los datos de Gacha Daily Limit", e);
        }
    }

    /** Guarda los datos actuales en disco. */
    public synchronized void save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            // Overwrites the whole file on every save; callers persist after each change.
            try (Writer w = Files.newBufferedWriter(DATA_FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(data, w);
            }
        } catch (IOException e) {
            GachaDailyLimit.LOGGER.error("No se pudieron guardar los datos de Gacha Daily Limit", e);
        }
    }

    private void saveConfig() {
        try {
            Files.createDirectories(CONFIG_DIR);
            try (Writer w = Files.newBufferedWriter(CONFIG_FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(config, w);
            }
        } catch (IOException e) {
            GachaDailyLimit.LOGGER.error("No se pudo guardar la configuración de Gacha Daily Limit", e);
        }
    }

    // ─── Reinicio diario ─────────────────────────────────────────────────────

    private void checkDailyReset() {
        String today = LocalDate.now().toString();
        // Compares ISO date strings in the server's local time zone, so the reset happens at local
        // midnight, lazily on the next call. Example: stored "2024-01-01", today "2024-01-02"
        // clears every counter.
        if (!today.equals(data.date)) {
            data.date = today;
            data.rolls.clear();
            save();
        }
    }

    // ─── API pública ──────────────────────────────────────────────────────────

    /** Devuelve el límite diario configurado. */
    public synchronized int getMaxDailyRolls() {
        return config.maxDailyRolls;
    }

    /**
     * Actualiza el límite diario y lo persiste.
     *
     * @param max nuevo límite (los valores negativos se ajustan a 0)
     */
    public synchronized void setMaxDailyRolls(int max) {
        // Clamps here as well as in the command argument, so a negative limit never reaches the
        // config file.
        config.maxDailyRolls = Math.max(0, max);
        saveConfig();
    }

    /** Comprueba si el jugador aún puede tirar hoy. */
    public synchronized boolean hasRollsRemaining(UUID playerId) {
        checkDailyReset();
        int used = data.rolls.getOrDefault(playerId.toString(), 0);
        // A limit of 0 blocks every player.
        return used < config.maxDailyRolls;
    }

    /** Devuelve cuántas tiradas le quedan al jugador hoy. */
    public synchronized int getRemaining(UUID playerId) {
        checkDailyReset();
        int used = data.rolls.getOrDefault(playerId.toString(), 0);
        // Clamped because lowering the limit below what a player has already used would otherwise
        // give a negative count. Example: max 3, used 5 gives 0, not -2.
        return Math.max(0, config.maxDailyRolls - used);
    }

    /**
     * Registra una tirada del jugador y devuelve las tiradas restantes.
     *
     * @param playerId UUID del jugador
     * @return tiradas que aún le quedan hoy (puede ser 0 si ya no le quedan más)
     */
    public synchronized int recordRoll(UUID playerId) {
        checkDailyReset();
        // Counts even past the limit; the caller is expected to check hasRollsRemaining first.
        int used = data.rolls.getOrDefault(playerId.toString(), 0) + 1;
        data.rolls.put(playerId.toString(), used);
        save();
        return Math.max(0, config.maxDailyRolls - used);
    }

    /** Reinicia el contador de un jugador concreto (uso de administración). */
    public synchronized void resetPlayer(UUID playerId) {
        checkDailyReset();
        data.rolls.remove(playerId.toString());
        save();
    }

    /** Reinicia los contadores de todos los jugadores (uso de administración). */
    public synchronized void resetAll() {
        // No date check is needed: clearing all counters is already the same as a reset.
        data.rolls.clear();
        save();
    }
}
