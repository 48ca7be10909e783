/*
 * Limits GachaMachineBlock.processCurrencyInsertion by each player's daily roll count. A head hook
 * refuses the call when the player has no rolls left. A return hook records one roll when the call
 * succeeded. The two hooks share an instance field that tells the return hook whether this call
 * was refused. Calls without a player pass through and are not counted.
 */
package com.example.gachalimiter.mixin;

import com.example.gachalimiter.DailyRollManager;
import com.example.gachalimiter.GachaDailyLimit;
import com.hisroyalty.cobbledgacha.block.GachaMachineBlock;
import com.hisroyalty.cobbledgacha.block.GachaMachineBlockEntity;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GachaMachineBlock.class)
public abstract class GachaMachineBlockMixin {

    /**
     * Cleared at every head call and set to true only when that call is refused. It is read by the
     * return hook.
     */
    private boolean gachaDailyLimit$blockedThisCall = false;

    @Inject(method = "processCurrencyInsertion", at = @At("HEAD"), cancellable = true)
    private void gachaDailyLimit$onHead(class_3218 level, class_2338 pos,
                                         class_1799 currencyStack,
                                         @Nullable class_1657 player,
                                         GachaMachineBlockEntity be,
                                         CallbackInfoReturnable<Boolean> cir) {
        gachaDailyLimit$blockedThisCall = false;

        if (player == null) return;

        DailyRollManager manager = GachaDailyLimit.getRollManager();
        UUID playerId = player.method_5667();

        // hasRollsRemaining applies the date reset first, so the first insertion of a new day
        // passes even if yesterday's count was full.
        if (!manager.hasRollsRemaining(playerId)) {
            gachaDailyLimit$blockedThisCall = true;
            int max = manager.getMaxDailyRolls();
            // A refused player has used at least the maximum, so the message shows max on both
            // sides, for example 5/5.
            player.method_7353(
                class_2561.method_43470("Has alcanzado el límite diario de tiradas (" + max + "/" + max + "). Podrás volver a tirar después de las 00:00.")
                    .method_27692(class_124.field_1061),
                true
            );
            // Setting the return value cancels the rest of processCurrencyInsertion, and the call
            // returns false.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "processCurrencyInsertion", at = @At("RETURN"))
    private void gachaDailyLimit$onReturn(class_3218 level, class_2338 pos,
                                           class_1799 currencyStack,
                                           @Nullable class_1657 player,
                                           GachaMachineBlockEntity be,
                                           CallbackInfoReturnable<Boolean> cir) {
        if (player == null || gachaDailyLimit$blockedThisCall) return;
        boolean succeeded = cir.getReturnValueZ();
        // Only successful calls where getGachaLevel is 0 are counted. Other levels use no roll.
        if (succeeded && be.getGachaLevel() == 0) {
            DailyRollManager manager = GachaDailyLimit.getRollManager();
            // recordRoll increments the count and saves it, then returns the remaining rolls
            // clamped at 0. For example, with a max of 5 and 4 already used, it gives 5 - 5 = 0.
            int remaining = manager.recordRoll(player.method_5667());
            int max = manager.getMaxDailyRolls();
            player.method_7353(
                class_2561.method_43470("Tiradas restantes hoy: " + remaining + "/" + max)
                    .method_27692(class_124.field_1065),
                true
            );
        }
    }
}
