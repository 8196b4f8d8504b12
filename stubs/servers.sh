#!/bin/bash
# Stands in for the instrument's own FTP and SFTP servers: Debian inetutils-ftpd and
# openssh-server on 127.0.0.1, over a folder that stands for the instrument's file system.
# Remote paths are absolute ("/user/...", "/sdb/..."): both servers lock the account into
# the folder (ftpd through /etc/ftpchroot, sshd through ChrootDirectory).
#
# Start adds the account (useradd, chpasswd) and its line in /etc/ftpchroot if missing, and
# puts the shipped default security database in the folder's sdb/ when it has none.
# Domain accounts (MIVIRIO_DOMAIN_ACCOUNTS) log in over SFTP only, as UserAccount.checkPassword
# does it: user "account@domain", password nonce + Crypto.hash(password, nonce) (8 characters,
# then the hex SHA-256 of nonce + password). Start adds each as a system account under the
# account's uid, so it shares the account's folders; sshd runs as mivirio-sshd for its own PAM
# service (/etc/pam.d/mivirio-sshd), which checks that proof first (the checker domain-login
# in the state folder) and then the usual password (pam_unix, for the account).
# openssh cannot report days to expiry: "/user/.expires" stays empty, so the days left read 0.
# Usage (as root):  stubs/servers.sh start | stop
# Settings (environment):
#   MIVIRIO_FS        the folder (default /srv/mivirio-fs; it and its parents must be
#                     root-owned and not group/other-writable, as sshd requires)
#   MIVIRIO_USER      the account for runs and tests (default mivirio)
#   MIVIRIO_PASSWORD  its password (default mivirio)
#   FTP_PORT, SFTP_PORT  (default 21 and 22, the ports RemoteProfile uses)
#   MIVIRIO_AUTHORIZED_KEYS  optional file of OpenSSH public keys allowed to log in to the
#                     account over SFTP (the keys a profile selects)
#   MIVIRIO_DOMAIN_ACCOUNTS  optional file of domain accounts, one "account@domain password
#                     days" per line as the device stand-in's accounts file (days is ignored)
# Needs: inetutils-ftpd, openssh-server, systemd (systemd-socket-activate starts ftpd per
# connection on 127.0.0.1 only; standalone ftpd would listen on every interface).
set -e
FS=${MIVIRIO_FS:-/srv/mivirio-fs}
ACCOUNT=${MIVIRIO_USER:-mivirio}
PASSWORD=${MIVIRIO_PASSWORD:-mivirio}
FTP_PORT=${FTP_PORT:-21}
SFTP_PORT=${SFTP_PORT:-22}
STATE=/var/lib/mivirio-servers   # host key, configuration, pid and log files

stop() {
    for pidfile in "$STATE/ftpd.pid" "$STATE/sshd.pid"; do
        if [ -f "$pidfile" ]; then
            kill "$(cat "$pidfile")" 2>/dev/null || true
            rm -f "$pidfile"
        fi
    done
}

start() {
    stop
    mkdir -p "$STATE" /run/sshd

    # the account, locked into the folder
    if ! getent passwd "$ACCOUNT" >/dev/null; then
        useradd -M -d "$FS" -s /bin/sh "$ACCOUNT"
    fi
    echo "$ACCOUNT:$PASSWORD" | chpasswd
    touch /etc/ftpchroot
    grep -qx "$ACCOUNT" /etc/ftpchroot || echo "$ACCOUNT" >> /etc/ftpchroot

    # the instrument's file system: the root stays root's, the folders below are the account's
    mkdir -p "$FS"
    chown root:root "$FS"
    chmod 755 "$FS"
    for dir in user sdb screens upgrade archive; do
        mkdir -p "$FS/$dir"
        chown "$ACCOUNT" "$FS/$dir"
    done
    # an instrument's databases for a viewer to read: the shipped default security database
    if [ ! -f "$FS/sdb/security.uhs" ]; then
        cp "$(dirname "$0")/../src/main/resources/sdb/security.uhs" "$FS/sdb/security.uhs"
        chown "$ACCOUNT" "$FS/sdb/security.uhs"
    fi

    if [ -n "$MIVIRIO_AUTHORIZED_KEYS" ]; then
        mkdir -p "$FS/.ssh"
        cp "$MIVIRIO_AUTHORIZED_KEYS" "$FS/.ssh/authorized_keys"
        chmod 755 "$FS/.ssh"
        chmod 644 "$FS/.ssh/authorized_keys"
    fi

    # the domain accounts, under the account's uid and group (the group locks them in too)
    : > "$STATE/domain-accounts"
    [ -z "$MIVIRIO_DOMAIN_ACCOUNTS" ] || cp "$MIVIRIO_DOMAIN_ACCOUNTS" "$STATE/domain-accounts"
    chmod 600 "$STATE/domain-accounts"
    while read -r name password days; do
        if [ -n "$name" ] && ! getent passwd "$name" >/dev/null; then
            useradd --badname -M -d "$FS" -s /bin/sh -o -u "$(id -u "$ACCOUNT")" \
                -g "$(id -g "$ACCOUNT")" "$name"
        fi
    done < "$STATE/domain-accounts"

    # FTP: one ftpd per connection, on 127.0.0.1 only
    systemd-socket-activate -l "127.0.0.1:$FTP_PORT" -a --inetd /usr/sbin/ftpd -q \
        >"$STATE/ftpd.log" 2>&1 &
    echo $! > "$STATE/ftpd.pid"

    # SFTP: sshd with its own host key, configuration and PAM service (named after the program)
    [ -f "$STATE/ssh_host_ed25519_key" ] || ssh-keygen -q -t ed25519 -N '' -f "$STATE/ssh_host_ed25519_key"
    cat > "$STATE/domain-login" <<'CHECK'
#!/bin/bash
# pam_exec checker: the password (on standard input, ended by a NUL) must be the nonce (its
# first 8 characters) then sha256(nonce + password) of $PAM_USER's line in the file "$1".
IFS= read -r -d '' proof
nonce=${proof:0:8}
while read -r name password days; do
    if [ "$name" = "$PAM_USER" ]; then
        hash=$(printf '%s%s' "$nonce" "$password" | sha256sum)
        [ "${proof:8}" = "${hash%% *}" ]
        exit
    fi
done < "$1"
exit 1
CHECK
    chmod 700 "$STATE/domain-login"
    cat > /etc/pam.d/mivirio-sshd <<PAM
auth sufficient pam_exec.so quiet expose_authtok $STATE/domain-login $STATE/domain-accounts
@include common-auth
@include common-account
@include common-session
PAM
    ln -sf /usr/sbin/sshd "$STATE/mivirio-sshd"
    cat > "$STATE/sshd_config" <<CONF
ListenAddress 127.0.0.1:$SFTP_PORT
HostKey $STATE/ssh_host_ed25519_key
PidFile $STATE/sshd.pid
UsePAM yes
PasswordAuthentication yes
KbdInteractiveAuthentication no
PubkeyAuthentication yes
Subsystem sftp internal-sftp
Match Group $(id -gn "$ACCOUNT")
    ChrootDirectory $FS
    ForceCommand internal-sftp
    AllowTcpForwarding no
    X11Forwarding no
CONF
    "$STATE/mivirio-sshd" -f "$STATE/sshd_config" -E "$STATE/sshd.log"

    # wait until both ports answer
    for i in 1 2 3 4 5 6 7 8 9 10; do
        if (exec 3<>/dev/tcp/127.0.0.1/$FTP_PORT) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/$SFTP_PORT) 2>/dev/null; then
            break
        fi
        sleep 0.5
    done
    echo "FTP on 127.0.0.1:$FTP_PORT, SFTP on 127.0.0.1:$SFTP_PORT, folder $FS, account $ACCOUNT"
}

case "$1" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
