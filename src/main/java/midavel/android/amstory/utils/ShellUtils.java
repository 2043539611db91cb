/*
 * Runs shell commands by starting one `su` or `sh` process, writing each command line to its
 * standard input followed by `exit`, then draining its output and error streams and waiting for
 * its exit status. Every overload of execCmd ends in the String[] version. The shorter overloads
 * default isNeedResultMsg to true, and List arguments are turned into arrays, with a null list
 * staying null. The outcome comes back as a CommandResult whose messages are null unless they were
 * collected.
 */
package midavel.android.amstory.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc   : 运行命令行工具类
 * </pre>
 */
public class ShellUtils {

    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否是在root下执行命令
     *
     * @param command    命令
     * @param isRooted   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCmd(final String command, final boolean isRooted) {
        return execCmd(new String[]{command}, isRooted, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands     命令列表
     * @param isRooted     是否需要通过root
     * @return CommandResult
     */
    public static CommandResult execCmd(final List<String> commands, final boolean isRooted) {
        // A null list passes on as a null array, which the main method answers with result -1 and
        // no messages.
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands     命令数组
     * @param isRooted     是否需要通过root
     * @return CommandResult
     */
    public static CommandResult execCmd(final String[] commands, final boolean isRooted) {
        return execCmd(commands, isRooted, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param command          命令
     * @param isRooted         是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(final String command,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRooted, isNeedResultMsg);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands         命令列表
     * @param isRooted         是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(final List<String> commands,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRooted,
                isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令数组
     * @param isRooted         是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(final String[] commands,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        // Stays -1 when there are no commands, or when an exception is thrown before waitFor
        // returns.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // Commands go through standard input rather than as exec arguments, so the whole
            // sequence runs in one shell session and later commands see the effects of earlier
            // ones, such as a changed directory.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an array holding only nulls still starts the shell
                // and sends just exit.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without exit the shell would keep waiting for input while os stays open, so the
            // stream reads below would never reach end of stream and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();
            // When messages are not wanted, both streams are still read to the end and the bytes
            // are discarded.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                // readLine drops line breaks and lines are appended with no separator, so output
                // "a\nb" becomes "ab"; standard output is read to its end before the error stream
                // is read.
                String lineStr;
                while ((lineStr = successReader.readLine()) != null) successMsg.append(lineStr);
                while ((lineStr = errorReader.readLine()) != null) errorMsg.append(lineStr);
            } else {
                while (process.getInputStream().read() != -1) ;
                while (process.getErrorStream().read() != -1) ;
            }
            // This is the shell's exit status, which after a plain exit is the status of the last
            // command it ran.
            result = process.waitFor();
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the caller still gets a CommandResult, holding
            // any text gathered before the failure.
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(os, successReader, errorReader);
            if (process != null) {
                // Destroying the process after the streams are closed ends the child shell even
                // when waitFor was never reached.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * 命令返回结果
     */
    public static class CommandResult {

        public int    result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
