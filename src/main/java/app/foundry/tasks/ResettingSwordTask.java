/*
 * Watches game chat and drives the sword-reset flow through a shared SquireGiantsFoundry active
 * flag. onChatMessage turns the flag on when a game message contains decoded message 3. run() acts
 * only while the flag is set. It turns the flag off once equipment no longer holds item 27010.
 * Otherwise it either continues an open dialog or interacts with the NPC that TaskContext reports
 * for resetting. The static block builds an integer table and then the message strings that both
 * methods index.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name="Resetting Sword",register=true, priority = 2147483397, blocking = true)
public class ResettingSwordTask extends Task
{
    private static String[] messages;
    private static int[] constants;

    private final SquireGiantsFoundry foundry;
    private final TaskContext context;

    static {
        initConstants();
        initMessages();
    }

    @Inject
    public ResettingSwordTask(SquireGiantsFoundry foundry, TaskContext context)
    {
        this.foundry = foundry;
        this.context = context;
    }

    @Subscribe
    public void onChatMessage(ChatMessage message)
    {
        // ChatMessageType is an enum, so comparing by reference works; only GAMEMESSAGE entries
        // are inspected.
        if (isNot(message.getType(), ChatMessageType.GAMEMESSAGE))
            return;

        final String msg = message.getMessage();
        // A match logs slot 4 (constants[5]) and sets the flag to true (constants[1] is 1).
        if (msg.contains(messages[constants[4]]))
        {
            Log.info(messages[constants[5]]);
            foundry.setActive(constants[1] != 0);
        }

    }

    /**
     * It returns false (constants[0] is 0) when there is nothing to do: the flag is off,
     * Movement.shouldWalk() is false, or no reset NPC is found. It returns true after it changes
     * state or issues an action.
     */
    public boolean run()
    {
        if (!foundry.isActive()) {
            return constants[0] != 0;
        }

        // Nothing left to reset once the item is no longer equipped
        if (!Equipment.contains(constants[2]))
        {
            // Item id is constants[2], 0x6982 (27010); slot 0 is logged, the flag is cleared, and
            // true is returned.
            Log.info(messages[constants[0]]);
            foundry.setActive(constants[0] != 0);
            return constants[1] != 0;
        }

        if (!Movement.shouldWalk())
            return constants[0] != 0;

        // An open dialog takes precedence over the NPC lookup, and one continue is done per run.
        if (Dialog.canContinue())
        {
            Dialog.continueSpace();
            return constants[1] != 0;
        }

        // Slot 1 is logged before the NPC lookup, so it appears even when no NPC is found.
        Log.info(messages[constants[1]]);
        final NPC npc = context.findResetNpc();
        if (isNull(npc)) {
            return constants[0] != 0;
        }

        // The action name is slot 2 (constants[3]).
        npc.interact(messages[constants[3]]);
        return constants[1] != 0;
    }

    private static boolean isNull(final Object o)
    {
        return o == null;
    }

    private static boolean isNot(final Object o, final Object o2)
    {
        return o != o2;
    }

    private static boolean isLess(final int n, final int n2)
    {
        return n < n2;
    }

    private static void initMessages()
    {
        // Size 5 from constants[6]; indexes 0 through 4 are each filled once below.
        messages = new String[constants[6]];
        messages[constants[0]] = decrypt("", "");
        messages[constants[1]] = xorDecode("", "");
        messages[constants[3]] = xorDecode("", "");
        messages[constants[4]] = decrypt("", "");
        messages[constants[5]] = decrypt("", "");
    }

    private static void initConstants()
    {
        // Values are [0]=0 (0x27 masked by its own complement), [1]=1, [2]=0x69EF with the bits of
        // 0x6D cleared (0x6982), [3]=2, [4]=3, [5]=4 and [6]=5.
        constants = new int[7];
        constants[0] = ((0xD ^ 0x2A) & ~(0xBB ^ 0x9C)) & ~((0x36 ^ 0x3B) & ~(0x48 ^ 0x45));
        constants[1] = "   ".length() - "  ".length();
        constants[2] = ~0x6D & 0x69EF;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xF ^ 0xB;
        constants[6] = 0x4D ^ 0x48;
    }

    // Decrypts a Base64 cipher text with a key derived from the digest of the given secret
    private static String decrypt(String inputString, String SecretKey)
    {
        try
        {
            final MessageDigest instance = MessageDigest.getInstance("");
            final byte[] digestOfPassword = instance.digest(SecretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec keySpec = new SecretKeySpec(digestOfPassword, "");
            final Cipher cipher = Cipher.getInstance("");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // On any exception the method returns null, which leaves that message slot null; a
            // later contains() or interact() call on it depends on how those handle null.
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String decode_string, String xor_string)
    {
        decode_string = new String(Base64.getDecoder().decode(decode_string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] xor_chars = xor_string.toCharArray();
        int xor_string_position = constants[0];
        final char[] chars;
        final int length = (chars = decode_string.toCharArray()).length;
        // Both the input index and the key index start at constants[0] (0). The key index wraps by
        // modulo of the key length.
        int i = constants[0];
        while (isLess(i, length))
        {
            final char char_to_xor = chars[i];
            decoded.append((char) (char_to_xor ^ xor_chars[xor_string_position % xor_chars.length]));
            "".length();
            ++xor_string_position;
            ++i;
            "".length();
            if (null != null)
            {
                return null;
            }
        }
        return String.valueOf(decoded);
    }
}
