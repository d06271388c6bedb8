#!/usr/bin/env bash
# The test command (README): builds, then runs the tests inside a network namespace that this
# script makes, so that nothing the app pings or sends leaves the machine. In the namespace:
# the loopback interface, where the stand-in servers listen, and the test LAN 10.99.0.0/24 on a
# veth pair, whose ARP table holds the static neighbours below (the peers tests read them).
set -euo pipefail
cd "$(dirname "$0")/.."
ns=netcheck-test

# Compiles and resolves everything the test run needs (Surefire's JUnit provider too, which only
# a test run fetches) while the network is at hand; -Dtest=NONE runs no test.
mvn -B test -Dtest=NONE -Dsurefire.failIfNoSpecifiedTests=false

cleanup() { ip netns del "$ns" 2>/dev/null || true; }
cleanup
trap cleanup EXIT
ip netns add "$ns"
ip -n "$ns" link set lo up
ip -n "$ns" link add lan0 type veth peer name lan1
ip -n "$ns" addr add 10.99.0.2/24 dev lan0
ip -n "$ns" link set lan0 up
ip -n "$ns" link set lan1 up
ip -n "$ns" neigh add 10.99.0.10 lladdr b8:27:eb:12:34:56 dev lan0 nud permanent
ip -n "$ns" neigh add 10.99.0.11 lladdr 00:03:93:0a:0b:0c dev lan0 nud permanent
ip -n "$ns" neigh add 10.99.0.12 lladdr 00:50:56:01:02:03 dev lan0 nud permanent

ip netns exec "$ns" mvn -B -o test "$@"
